-- Tables the program reads: the interaction network (yeast_grid) and the version record that the
-- start-up check and Help > Check for Updates read through the query server (osprey_web).
-- Load with:  mariadb -u root < sql/schema.sql
CREATE DATABASE IF NOT EXISTS yeast_grid;
CREATE TABLE IF NOT EXISTS yeast_grid.interactions (
  interaction_id INT NOT NULL PRIMARY KEY,
  geneA INT NOT NULL,
  geneB INT NOT NULL,
  experimental_system VARCHAR(100) NOT NULL,
  owner VARCHAR(100) NOT NULL,
  pubmed_id VARCHAR(255) NOT NULL,
  direction VARCHAR(10) NOT NULL,
  bait_allele VARCHAR(100) NOT NULL DEFAULT 'NONE',
  deprecated CHAR(1) NOT NULL DEFAULT 'F',
  KEY (geneA),
  KEY (geneB)
);
CREATE TABLE IF NOT EXISTS yeast_grid.orf_info (
  id INT NOT NULL,
  names VARCHAR(100) NOT NULL,
  orf_name VARCHAR(100) NOT NULL,
  gene_names VARCHAR(255) NOT NULL DEFAULT 'NONE',
  external_ids VARCHAR(255) NOT NULL DEFAULT 'NONE',
  external_names VARCHAR(255) NOT NULL DEFAULT 'NONE',
  description TEXT NOT NULL,
  function_ids TEXT NOT NULL,
  process_ids TEXT NOT NULL,
  component_ids TEXT NOT NULL,
  function_names TEXT NOT NULL,
  process_names TEXT NOT NULL,
  component_names TEXT NOT NULL,
  special_ids VARCHAR(255) NOT NULL DEFAULT 'NONE',
  special_names VARCHAR(255) NOT NULL DEFAULT 'NONE',
  depricated CHAR(1) NOT NULL DEFAULT 'F',
  PRIMARY KEY (id, names),
  KEY (names)
);

CREATE DATABASE IF NOT EXISTS osprey_web;
CREATE TABLE IF NOT EXISTS osprey_web.version_track (
  current_version VARCHAR(20) NOT NULL,
  update_notice TEXT NOT NULL
);
INSERT INTO osprey_web.version_track
  SELECT '1.0.1', 'Version 1.0.1 is the current release.' FROM DUAL
  WHERE NOT EXISTS (SELECT * FROM osprey_web.version_track);

-- The account named in Preferences/ospreyPreferences.txt and DatabaseInfo/databaseInfo.txt.
CREATE USER IF NOT EXISTS 'osprey'@'localhost' IDENTIFIED BY 'osprey';
CREATE USER IF NOT EXISTS 'osprey'@'127.0.0.1' IDENTIFIED BY 'osprey';
GRANT SELECT ON yeast_grid.* TO 'osprey'@'localhost';
GRANT SELECT ON yeast_grid.* TO 'osprey'@'127.0.0.1';
GRANT SELECT ON osprey_web.* TO 'osprey'@'localhost';
GRANT SELECT ON osprey_web.* TO 'osprey'@'127.0.0.1';
